#!/bin/bash
# Build step that Maven runs in generate-sources (pom.xml, maven-antrun-plugin), after it has
# copied the resolved AARs to target/aar/main and target/aar/test. Maven puts no AAR on a class
# path, so their classes are unpacked into target/classes (test ones into target/test-classes);
# Debian's aapt then makes R for the app and each library, and the resource package that
# Robolectric loads through com/android/tools/test_config.properties.
set -e
root=$(pwd)
target=$root/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # unpack AAR CLASS_FOLDER: prints the library's folder
    local folder=$target/aar/unpacked/$(basename "$1" .aar)
    mkdir -p "$folder"
    (cd "$folder" && jar xf "$1")
    for classes in "$folder"/classes.jar "$folder"/libs/*.jar; do
        [ -f "$classes" ] && (cd "$2" && jar xf "$classes")
    done
    rm -rf "$2/META-INF"
    echo "$folder"
}

resources=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aar/main/*.aar; do
    folder=$(unpack "$aar" "$target/classes")
    if [ -d "$folder/res" ]; then
        # aapt v1 refuses a format on an <attr> that redefines one of android's own attributes.
        find "$folder/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
        resources+=(-S "$folder/res")
    fi
    if [ -s "$folder/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$folder/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$target/test-classes" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${resources[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.ralbetia.trainear
EOF
