#!/usr/bin/env bash
# Run by Maven in the initialize phase (pom.xml). Unpacks the AARs that maven-dependency-plugin
# listed: their classes go into target/classes (test-only AARs into target/test-classes). Then one
# run of Debian's aapt links the app's resources with every AAR's resources, writing R.java for the
# app and each library package, and the resources apk that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail

target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
app_package=gov.lanvotro.apps.android.DOSCareers
work=$target/aars
gen=$target/generated-sources/r
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

main_aars=$(tr ':' '\n' < "$target/aars-main.txt" | grep . || true)
test_aars=$(tr ':' '\n' < "$target/aars-test.txt" | grep . || true)

res_args=()
packages=()

unpack() { # aar, classes folder, link resources (yes/no)
    local aar=$1 dest=$2 link=$3
    local dir=$work/$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # Debian's aapt (v1) rejects some syntax meant for aapt2: rewrite the unpacked copies.
            find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
            find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e '
                s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
                s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
                s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
                s{<attr format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
                s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
            ' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
        fi
        touch "$dir/.done"
    fi
    if [ "$link" = yes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(perl -ne 'print $1 and exit if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
}

for aar in $main_aars; do
    unpack "$aar" "$target/classes" yes
done
for aar in $test_aars; do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$target/test-classes" no
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
