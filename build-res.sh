#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes),
# then aapt makes R and target/resources.ap_ from the manifest, src/main/res and the AARs' res.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=""
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
aapt package -f -m --auto-add-overlay --extra-packages androidx.appcompat \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
