#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the AARs (classes onto the class path), compiles the app's and the AARs'
# resources with Debian's aapt into one resource APK plus R, and points Robolectric at them.
set -euo pipefail
base=$1 target=$2 framework=$3 gen=$4
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res_args=() packages=com.oh.ad.maxadapter
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
        done
        # aapt rejects a format on android: attributes inside declare-styleable
        [ -d "$dir/res/values" ] && perl -pi -e 's/(<attr[^>]*?) format="[^"]*"([^>]*name="android:)/$1$2/g; s/(<attr name="android:[^"]*") format="[^"]*"/$1/g' "$dir"/res/values/*.xml
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    --extra-packages "$packages" -J "$gen" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.oh.app
PROPS
