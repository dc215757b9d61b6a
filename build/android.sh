#!/usr/bin/env bash
# The Android side of the build, run by Maven (exec-maven-plugin, generate-sources) after the AARs are copied to
# target/aar/<artifactId>.aar:
#  1. each AAR's classes.jar (and libs/*.jar) goes into target/classes, so it is on the compile and test class path;
#  2. Debian's aapt links the app's resources with the AARs' resources against the given framework-res.apk, giving
#     R.java for the app's package, the R packages the code imports and each AAR's package, and the resource apk;
#  3. aapt packages the update package that the SDK server's stand-in serves (stubs/com/yao/guang/server);
#  4. Robolectric finds that apk and the manifest through com/android/tools/test_config.properties.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
top=$PWD
t=$top/target

# R packages that the project's code imports, besides the manifest's own package.
packages=com.syvetor.basis:com.syvetor.syhsdk:com.yao.guang:com.yao.guang.base
packages=$packages:com.yao.guang.adsource.baidusource:com.yao.guang.adsource.csjsource
packages=$packages:com.yao.guang.adsource.kuaishousource

mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-res" "$t/test-classes/com/android/tools"
res_args=(-S "$top/src/main/res")
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name/
    stamp=$t/aar-res/$name.extracted
    if [ ! -e "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        for jar in "$dir"classes.jar "$dir"libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$t/classes" && jar xf "$jar" && rm -rf META-INF/MANIFEST.MF); fi
        done
        if [ -d "${dir}res" ]; then
            rm -rf "$t/aar-res/$name" && cp -r "${dir}res" "$t/aar-res/$name"
            # Debian's aapt knows the framework up to API 29 and no <id/> shorthand.
            find "$t/aar-res/$name" -name '*.xml' -exec sed -i -E \
                -e '/<attr name="android:lStar"\/>/d' \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
        touch "$stamp"
    fi
    if [ -d "$t/aar-res/$name" ]; then
        res_args+=(-S "$t/aar-res/$name")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)
        packages=$packages:$package
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# The update package that the SDK server's stand-in serves (stubs/com/yao/guang/server: its update check's file).
mkdir -p "$t/classes/com/yao/guang/server"
aapt package -f -M "$top/stubs/com/yao/guang/server/update/AndroidManifest.xml" -I "$framework" \
    -F "$t/classes/com/yao/guang/server/update.apk"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.syvetor.idiom
EOF
