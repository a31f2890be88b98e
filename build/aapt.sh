#!/bin/sh
# Run by Maven in generate-sources, after dependency:build-classpath listed every AAR in target/aars.txt.
# 1. unpacks each AAR into target/aar/, and its classes.jar (and libs/*.jar) into target/classes, where javac, kotlinc
#    and surefire find them (Maven puts no AAR on a class path);
# 2. aapt (Android 10, Debian) links the app's res/ with every AAR's res/ against the API 29 framework-res.apk, writing
#    R.java for the app and for each AAR package, and the resource APK that Robolectric loads;
# 3. compiles the R classes into target/classes; 4. points Robolectric at the manifest and the APK.
set -eu
cd "$(dirname "$0")/.."
command -v aapt >/dev/null && command -v unzip >/dev/null || sh build/setup.sh
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res="" pkgs=""
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    # aapt 1 vs resources made for aapt2: the <id name="x"/> short form; format= on android: attrs; @id/x before its @+id/x
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
# The app's res/ comes first: the first -S wins, later ones only add (--auto-add-overlay).
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$FW" --extra-packages "com.hyphenate.easeui$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
