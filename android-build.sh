#!/usr/bin/env bash
# Called by Maven (pom.xml) in generate-sources with the main and the test aar files.
# Unpacks each aar's classes onto the class path, then makes R for the app's package and each
# library's package, and the resource package that Robolectric reads, with Debian's aapt.
set -euo pipefail
main_aars=$1
test_aars=$2
target=target
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # unpack AAR CLASSES_DIR
    local dir="$target/aar/$(basename "$1" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$2" && jar xf "$OLDPWD/$jar"); fi
    done
    if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
}

res_dirs=()
packages=()
for aar in $main_aars; do unpack "$aar" "$target/classes"; done
main_res=("${res_dirs[@]}")
main_packages=$(IFS=:; echo "${packages[*]}")
for aar in $test_aars; do unpack "$aar" "$target/test-classes"; done

if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${main_res[@]}" \
        --extra-packages "$main_packages" -J "$target/generated-sources/r" \
        -F "$target/resources.ap_" 2>&1); then
    echo "$out" >&2
    exit 1
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.alvolia.ringtoneold
EOF
