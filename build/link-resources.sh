#!/usr/bin/env bash
# Links an Android program module with Debian's aapt, as the Android build would:
#  - unpacks each AAR that Maven resolved (target/aars.txt) and puts its classes on the class path
#    (target/classes);
#    and each AAR that only the tests use on the test class path (target/test-classes);
#  - links the module's res/ with every AAR's res/ against the framework;
#  - writes and compiles R for the manifest's package, for every other R package that the code names and
#    for each AAR's package (target/classes);
#  - writes the resource APK and test_config.properties that Robolectric reads.
# Usage: link-resources.sh <module dir> <R packages, colon-separated> <framework-res.apk>
set -euo pipefail
module=$1 rpackages=$2 framework=$3
here=$(cd "$(dirname "$0")" && pwd)
target=$module/target
aar_dir=$target/aar
gen=$target/generated-sources/r
mkdir -p "$aar_dir" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S "$module/src/main/res")
aar_r=()
IFS=: read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  # The group's last part is kept in the name: android.arch.core and android.arch.lifecycle both have a runtime-1.1.1.
  dir=$aar_dir/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then python3 "$here/fix-aar-res.py" "$dir/res"; fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$pkg" ] && [ -f "$dir/R.txt" ]; then aar_r+=("$pkg=$dir/R.txt"); fi
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
IFS=: read -r -a test_aars < "$target/test-aars.txt" || true
for aar in "${test_aars[@]}"; do
  if [ -n "$aar" ] && [[ ":${aars[*]}:" != *"$aar"* ]]; then
    unzip -q -o -d "$aar_dir/test" "$aar" classes.jar && unzip -q -o "$aar_dir/test/classes.jar" -d "$target/test-classes"
  fi
done
rm -f "$target/classes/module-info.class" "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

manifest_pkg=$(grep -oE 'package="[^"]+"' "$module/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
assets=()
[ -d "$module/src/main/assets" ] && assets=(-A "$module/src/main/assets")

rm -rf "$target/aapt-r" && mkdir -p "$target/aapt-r"
[ -f "$target/R.txt" ] && mv -f "$target/R.txt" "$target/R.txt.old"
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$module/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/aapt-r" --output-text-symbols "$target" -F "$target/resources.ap_"

# javac inlines R's ids where they are read: when they change, the Java sources compile again.
cmp -s "$target/R.txt" "$target/R.txt.old" || find "$module/src/main/java" -name '*.java' -exec touch {} +
rm -rf "$gen"
python3 "$here/gen-r.py" "$target/R.txt" "$gen" "$manifest_pkg:$rpackages" "${aar_r[@]}"
find "$gen" -name R.java > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$target/classes" @"$target/r-sources.txt"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$module/src/main/AndroidManifest.xml
android_merged_resources=$module/src/main/res
android_merged_assets=$module/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$manifest_pkg
EOF
