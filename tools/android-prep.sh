#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies copied
# every AAR of the dependency graph to $AARS. Needs: aapt android-framework-res unzip (apt).
#  1. explodes each AAR's classes.jar (+ libs/*.jar) into target/classes, so AAR classes are
#     on the compile and test class paths;
#  2. runs Debian's aapt over our res + every AAR's res: R.java for our package and for every
#     AAR package (--extra-packages, so androidx.core.R etc. exist), and the binary resource
#     apk that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail; shopt -s nullglob; export LC_ALL=C
AARS=$1 CLASSES=$2 RDIR=$3 APK=$4 MANIFEST=$5 RES=$6 ANDROID_ALL=$7
FW=/usr/share/android-framework-res/framework-res.apk   # Debian: API 29
X=$AARS/exploded
rm -rf "$X" "$RDIR"; mkdir -p "$X/fwext/res/values" "$RDIR" "$CLASSES"
pkgs=(); res=()
for aar in "$AARS"/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$CLASSES"; fi
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # AAR res is written for aapt2: old aapt does not know the <id name=".."/> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
done
rm -rf "$CLASSES/META-INF/MANIFEST.MF" "$CLASSES/META-INF/versions" "$CLASSES/module-info.class"

# Debian's framework-res.apk is API 29; AARs name newer framework attrs (android:lStar, API 31).
# Give aapt a second, tiny "android" package holding every android.R.attr of android-all that
# framework-res lacks, with its real id (aapt cannot read android-all's own resources.arsc).
aapt dump resources "$FW" | sed -nE 's#.*spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+).*#\1#p' | sort -u > "$X/fw.txt"
javap -constants -cp "$ANDROID_ALL" 'android.R$attr' | sed -nE 's/.*int ([A-Za-z0-9_]+) = ([0-9]+);/\1 \2/p' | sort > "$X/all.txt"
{ echo '<resources>'
  join -v1 "$X/all.txt" "$X/fw.txt" | while read -r n id; do
    printf '<attr name="%s"/><public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$n" "$id"; done
  echo '</resources>'; } > "$X/fwext/res/values/attrs.xml"
echo '<manifest package="android"/>' > "$X/fwext/AndroidManifest.xml"
aapt package -f -x -M "$X/fwext/AndroidManifest.xml" -S "$X/fwext/res" -F "$X/fwext.apk"

# com.google.android.play.corecommon.R is kept in src/main/java; the feedback dialog's R is ours
extra=$(printf '%s\n' "${pkgs[@]}" com.ixtafen.android.feedback | grep . \
  | grep -vx com.google.android.play.corecommon | sort -u | paste -sd: -)
if ! aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" -I "$X/fwext.apk" \
     -S "$RES" "${res[@]}" --extra-packages "$extra" -J "$RDIR" -F "$APK" 2> "$X/aapt.log"; then
  cat "$X/aapt.log" >&2; exit 1
fi
