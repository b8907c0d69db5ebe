#!/usr/bin/env bash
# Called by Maven in generate-sources, after dependency:copy-dependencies put AAR files in
#   target/aar/main/*.aar (compile/provided scope) and target/aar/test/*.aar (runtime/test scope).
# 1. explodes each AAR, 2. unzips its classes.jar (+ libs/*.jar) into target/classes or target/test-classes,
# 3. runs aapt: R.java for our package + extra packages, and target/app-res.apk for Robolectric.
set -euo pipefail
BASEDIR=$1; TARGET=$2; AAPT=${3:-/usr/bin/aapt}; FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PACKAGES=${5:-}          # colon separated, e.g. com.example.lib
AAR_RES_PACKAGES=${6:-}        # colon separated list of AAR packages whose res/ are merged (empty = none)

# unzip if installed, else the JDK's jar tool (slower: one JVM per archive)
x() { if [ -z "${FORCE_JAR:-}" ] && command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }

explode() {  # $1 scope dir, $2 classes dest
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    x "$aar" "$d"
    if [ -f "$d/classes.jar" ]; then x "$d/classes.jar" "$2"; fi
    for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then x "$j" "$2"; fi; done
  done
}
explode "$TARGET/aar/main" "$TARGET/classes"
explode "$TARGET/aar/test" "$TARGET/test-classes"

# android: attributes that Debian's framework-res (API 29) knows; newer ones (e.g. android:lStar, API 31) used
# by AAR res make aapt v1 fail ("unable to find attribute android:lStar") and are stripped from AAR res below.
KNOWN_ATTRS="$TARGET/aar/framework-attrs.txt"
"$AAPT" dump resources "$FRAMEWORK" 2>/dev/null | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u > "$KNOWN_ATTRS"

RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=$EXTRA_PACKAGES
for d in "$TARGET"/aar/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if { [ "$AAR_RES_PACKAGES" = "*" ] || [[ ":$AAR_RES_PACKAGES:" == *":$pkg:"* ]]; } && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the <id name="x"/> shorthand used by newer AARs: rewrite to <item type="id" .../>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    for a in $(grep -rhoE '(<(attr|item) name="android:[A-Za-z0-9_]+"|[[:space:]]android:[A-Za-z0-9_]+=)' "$d/res" | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u | comm -23 - "$KNOWN_ATTRS"); do
      echo "android-prepare: stripping unknown android:$a from $(basename "$d")"
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e "/<attr name=\"android:$a\"[^>]*\/>/d" \
        -e "s# android:$a=\"[^\"]*\"##g" {} +
      find "$d/res" -name '*.xml' -exec perl -0pi -e "s#<item name=\"android:$a\">.*?</item>##gs" {} +
    done
    RES_ARGS+=(-S "$d/res"); PKGS=${PKGS:+$PKGS:}$pkg
  fi
done

mkdir -p "$TARGET/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  ${PKGS:+--extra-packages "$PKGS"} \
  -J "$TARGET/generated-sources/r" -F "$TARGET/app-res.apk"
