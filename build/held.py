#!/usr/bin/env python3
"""Prints the README's list of first-commit files still held (src/held/java), a line per folder.
Usage: build/held.py > held.md; a reason other than "not yet brought in" is given in REASONS."""
import os
from collections import defaultdict

REASONS = {
    "news/src/held/java/androidx/viewpager/R.java":
        "a copy of the R class that the build writes for the real androidx.viewpager library",
    "la/src/held/java/rx/internal/operators/BackpressureUtils.java": "a copy of a class of RxJava 1.2.10, which the build uses",
    "la/src/held/java/rx/observers/SafeCompletableSubscriber.java": "a copy of a class of RxJava 1.2.10, which the build uses",
    "la/src/held/java/rx/plugins/RxJavaCompletableExecutionHook.java": "a copy of a class of RxJava 1.2.10, which the build uses",
}
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
folders = defaultdict(list)
special = []
for module in ("news", "la"):
    root = os.path.join(top, module, "src/held/java")
    for d, _, files in os.walk(root):
        for f in sorted(files):
            path = os.path.relpath(os.path.join(d, f), top)
            if path in REASONS:
                special.append("- `%s`: %s." % (path, REASONS[path]))
            else:
                folders[os.path.relpath(d, top)].append(f)
for line in sorted(special):
    print(line)
for folder in sorted(folders):
    print("- `%s/`: %s: not yet brought in." % (folder, ", ".join(sorted(folders[folder]))))
