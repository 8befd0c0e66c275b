#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied every AAR to target/aar/.
# 1. AAR code (classes.jar, libs/*.jar) -> target/classes: main compile and test runtime both see it.
# 2. Debian aapt against API-29 framework-res -> target/app.ap_ (resources apk, with assets)
#    and R.java (final ids) for the app and for every AAR package (--extra-packages).
# 3. com/android/tools/test_config.properties tells Robolectric where the apk and manifest are.
set -e
B=target S="-S src/main/res" P=com.prirenia.yunxin2
mkdir -p src/main/assets $B/classes $B/generated-sources/r $B/test-classes/com/android/tools
for a in $B/aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $B/classes; done
  if [ -d "$d"/res ]; then  # aapt1 lacks aapt2's <id name=".."/> shorthand
    find "$d"/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -n1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $B/generated-sources/r -F $B/app.ap_ --extra-packages $P
cat > $B/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$B/app.ap_
android_custom_package=com.prirenia.yunxin2
EOT
