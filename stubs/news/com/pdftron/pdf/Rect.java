// Stand-in for PDFTron's Rect (com.pdftron:pdftron), which no registry serves: a rectangle in page
// coordinates.
package com.pdftron.pdf;

public class Rect {
    private double x1, y1, x2, y2;

    public Rect() {}

    public Rect(double x1, double y1, double x2, double y2) {
        this.x1 = Math.min(x1, x2);
        this.y1 = Math.min(y1, y2);
        this.x2 = Math.max(x1, x2);
        this.y2 = Math.max(y1, y2);
    }

    public boolean contains(double x, double y) {
        return x >= x1 && x <= x2 && y >= y1 && y <= y2;
    }

    public double getX1() { return x1; }
    public double getY1() { return y1; }
    public double getX2() { return x2; }
    public double getY2() { return y2; }
}
