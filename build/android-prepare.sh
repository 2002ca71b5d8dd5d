#!/bin/sh
# Build step, run by pom.xml in generate-sources. Maven puts no AAR on a class path, so this unpacks
# each AAR that dependency:copy-dependencies left in target/aars and spreads its classes into
# target/classes; then it merges the library's manifest entries into the app manifest that the
# example and the tests use (as a game's build would), and has aapt make the AARs' R classes and
# the resource apk that Robolectric loads (named in com/android/tools/test_config.properties).
set -e
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=""; pkgs=""
for a in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$a" .aar)"
    mkdir -p "$d"; (cd "$d" && unzip -qo "$a")
    (cd "$T/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
    case "$d" in *aihelp*) continue;; esac
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    # aapt 1 reads <item type="id"> where newer AARs write <id>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/' {} + 2>/dev/null || true
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
sed -n '/<meta-data/p' src/main/AndroidManifest.xml > "$T/library-entries.xml"
sed "/<!-- library entries -->/r $T/library-entries.xml" example/AndroidManifest.xml > "$T/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$T/AndroidManifest.xml" $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/app.apk" --extra-packages "${pkgs#:}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/app.apk
android_custom_package=com.wa.sdk.example
END
