#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ in place into the form that Debian's aapt (v1, framework API 29) links.

aapt2 accepts forms that aapt v1 refuses; each is rewritten to its plain equivalent:
- <macro name="m">value</macro> and its @macro/m references: the value is put in place of each reference;
- <id name="x"/> becomes <item type="id" name="x"/>;
- <attr format=".." name="android:x"/> inside a declare-styleable loses its format (the framework defines it);
- a forward reference "@id/x" in an attribute becomes "@+id/x";
- a <dimen> given as a percentage becomes a dimen item of format fraction;
- android:lStar, and folders for API 30 and above, newer than that framework, are dropped.
Usage: fix-aar-res.py <res dir>
"""
import os
import re
import shutil
import sys

res = sys.argv[1]
for folder in os.listdir(res):
    version = re.search(r"-v(\d+)$", folder)
    if version and int(version.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, folder))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
texts = {f: open(f, encoding="utf-8").read() for f in files}

macro_re = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
macros = {}
for text in texts.values():
    macros.update((name, value.strip()) for name, value in macro_re.findall(text))


def expand(match):
    value = macros[match.group(1)]
    return macro_ref.sub(expand, value)


macro_ref = re.compile(r"@macro/([A-Za-z0-9_.]+)")
for f, text in texts.items():
    new = macro_re.sub("", text)
    new = macro_ref.sub(expand, new)
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
    new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
    new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
    new = new.replace('="@id/', '="@+id/')
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if new != text:
        with open(f, "w", encoding="utf-8") as out:
            out.write(new)
