#!/bin/bash
# Unpacks the support AARs copied by Maven, puts their classes beside the app's and makes R with aapt.
set -e
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar $out/generated-sources/r
mkdir -p $out/aar $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=()
packages=()
for aar in $out/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out/classes -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $out/generated-sources/r -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.elnorex.phonelocation
END
