/*
 * Part of the stand-in server for the apps' back ends: stands in for the image and page-file hosts. It makes
 * plain placeholders on request (one solid colour per image name, a one-page PDF with a page's text) and
 * fetches nothing.
 */
package com.news.stubs.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** GET /images/{name}.jpg|.png?w=&h= : a solid placeholder whose colour follows from the name. */
final class Images implements StubServer.BackEnd {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    @Override
    public Reply handle(Call call) {
        String name = call.rest(0);
        if (!call.method.equals("GET") || name.isEmpty()) throw Fail.notFound("Image " + call.path);
        int w = bound(call.qInt("w", 600));
        int h = bound(call.qInt("h", 400));
        return image(name, w, h);
    }

    private static int bound(int size) {
        if (size <= 0 || size > 4000) throw Fail.of(400, "bad_request", "Image sizes run from 1 to 4000");
        return size;
    }

    /** A JPEG (or PNG when the name ends in .png) of one colour chosen by the name. */
    static Reply image(String name, int w, int h) {
        boolean png = name.toLowerCase().endsWith(".png");
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.75f);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, png ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Reply.bytes(png ? "image/png" : "image/jpeg", out.toByteArray());
    }

    /** A one-page PDF of the given size (points) showing the lines of text, the first one large. */
    static byte[] pdf(int width, int height, List<String> lines) {
        StringBuilder text = new StringBuilder("BT\n");
        int y = height - 72;
        for (int i = 0; i < lines.size() && y > 36; i++) {
            int size = i == 0 ? 28 : 12;
            text.append("/F1 ").append(size).append(" Tf 1 0 0 1 54 ").append(y).append(" Tm (")
                    .append(pdfText(lines.get(i))).append(") Tj\n");
            y -= i == 0 ? 44 : 18;
        }
        text.append("ET\n");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Contents 4 0 R"
                + " /Resources << /Font << /F1 5 0 R >> >> >>");
        objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "endstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') out.append('\\').append(c);
            else out.append(c < 32 || c > 126 ? '?' : c);
        }
        return out.toString();
    }
}
