#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's and the AARs' resources with Debian's aapt (v1).
# Run by Maven in generate-sources, after maven-dependency-plugin wrote target/aars.txt and target/test-aars.txt.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
R=$T/generated-sources/r
rm -rf "$T/aar" "$T/res" "$R"
mkdir -p "$T/aar" "$T/res/ids/values" "$T/classes" "$T/test-classes/com/android/tools" "$R"

res=() pkgs=()
unpack() { # $1: ':'-joined AAR paths, $2: where their classes go, $3: link their resources (runtime AARs)
    for aar in $(tr ':' ' ' < "$1"); do
        d=$T/aar/$(basename "$aar" .aar)
        [ -d "$d" ] && continue
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        rm -rf "$2/META-INF" "$2/module-info.class"
        [ "$3" = link ] || continue
        if [ -d "$d/res" ]; then
            # aapt v1 reads neither <id name=".."/> nor format= on a redefined android: attribute
            find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e \
                's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
                s/(<attr\s+)format="[^"]*"\s+(name="android:)/$1$2/g; s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
            res+=(-S "$d/res")
        fi
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$T/aars.txt" "$T/classes" link
unpack "$T/test-aars.txt" "$T/test-classes" no

# anim is type 0x01 in R.java, but aapt v1 needs attr there: link anim as 0x02, then ResSwap swaps the two
cp -r src/main/res "$T/res/app"
sed -i 's/type="anim" \(.*\)id="0x7f01/type="anim" \1id="0x7f02/' "$T/res/app/values/public.xml"

# every @+id/ of any folder declared up front, since aapt v1 rejects one used before it is made
{
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/*/res 2>/dev/null | sed 's|@+id/||' | sort -u |
        sed 's|.*|    <item type="id" name="&"/>|'
    echo '</resources>'
} > "$T/res/ids/values/ids.xml"

aapt package -f --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S "$T/res/app" "${res[@]}" \
    -S "$T/res/ids" -I "$FW" -m -J "$R" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
java build/ResSwap.java 0x02 "$T/resources.ap_" "$R"

# the app's R is src/main/java/com/evvania/sayhi/R.java
mv "$R/com/evvania/sayhi/R.java" "$T/R-app.java.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.evvania.sayhi
PROPS
