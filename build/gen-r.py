#!/usr/bin/env python3
"""Writes the R classes of a program from the R.txt that aapt wrote for its linked resources.

Each R package that the program's code names gets every symbol; each AAR's package gets the symbols that
its own R.txt lists, with the values of the linked whole, as the Android build does for libraries.
Usage: gen-r.py <linked R.txt> <out dir> <code R packages, colon-separated> [<aar package>=<aar R.txt> ...]
"""
import os
import re
import sys

linked, out, code_packages = sys.argv[1], sys.argv[2], sys.argv[3]
line_re = re.compile(r"^(int(?:\[\])?) (\w+) (\w+) (.*)$")


def read(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        match = line_re.match(line.strip())
        if match:
            kind, rtype, name, value = match.groups()
            symbols[(rtype, name)] = (kind, value)
    return symbols


def write(package, keys, values):
    by_type = {}
    for rtype, name in keys:
        # A library's index of a framework attribute newer than the linked framework (android:lStar)
        # takes the index of the library's own attribute of that name, which stands for it there.
        own = (rtype, name.replace("_android_", "_", 1))
        if (rtype, name) not in values and rtype == "styleable" and own in values:
            values[(rtype, name)] = values[own]
        if (rtype, name) in values:
            by_type.setdefault(rtype, []).append(name)
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("    public static final class %s {" % rtype)
        for name in by_type[rtype]:
            kind, value = values[(rtype, name)]
            lines.append("        public static final %s %s = %s;" % (kind, name, value))
        lines.append("    }")
    lines.append("}")
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


values = read(linked)
written = set()
for package in filter(None, code_packages.split(":")):
    write(package, list(values), values)
    written.add(package)
for arg in sys.argv[4:]:
    package, rtxt = arg.split("=", 1)
    if package not in written:
        write(package, list(read(rtxt)), values)
        written.add(package)
