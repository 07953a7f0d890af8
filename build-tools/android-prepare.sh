#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the
# Maven class path (by extracting them into target/classes resp. target/test-classes),
# runs Debian's aapt (v1) over app + library resources to generate R.java for the
# app package and every library package, builds the binary resource apk for
# Robolectric and writes com/android/tools/test_config.properties.
# It also stages the app's Kotlin sources named by the include list (one path per line, relative
# to src/main/java, a file or a folder, '#' starts a comment) into <builddir>/included-src; without
# an include list every source under src/main/java is compiled.
# usage: android-prepare.sh <basedir> <builddir> <app-package> [framework-res.apk] [include-list]
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
INCLUDE=${5:-$BASE/build-tools/include.txt}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK (apt-get install android-framework-res)" >&2; exit 1; }

SRC=$BASE/src/main/java; INC=$OUT/included-src
rm -rf "$INC"; mkdir -p "$INC"
if [ -f "$INCLUDE" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$INCLUDE" | while read -r f; do
    [ -n "$f" ] || continue
    [ -e "$SRC/$f" ] || { echo "include list: no such source $f" >&2; exit 1; }
    (cd "$SRC" && cp -r --parents "$f" "$INC/")
  done
else
  cp -r "$SRC/." "$INC/"
fi

FILES=$OUT/aar-files; UNP=$OUT/aar; GEN=$OUT/generated-sources/r
# target/classes and target/test-classes are rebuilt from scratch every time (kotlinc writes to
# target/kotlin-classes, copied over later), so stale AAR classes never linger
rm -rf "$OUT/classes" "$OUT/test-classes"
mkdir -p "$UNP" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# AAR values.xml are written for aapt2; rewrite the few constructs aapt v1 rejects
fix_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  # aapt2 accepts forward @id/ references, aapt v1 only after the id was defined
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
}
extract() { # $1 = aar file, $2 = classes dest
  local name d; name=$(basename "$1" .aar); d=$UNP/$name
  if [ ! -d "$d" ] || [ "$1" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    fix_res "$d/res"; touch "$d"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/module-info.class" "$2/META-INF/versions"
  return 0
}
declare -A MAIN=()
for f in "$FILES"/main/*.aar; do [ -f "$f" ] || continue; MAIN[$(basename "$f")]=1; extract "$f" "$OUT/classes"; done
for f in "$FILES"/test/*.aar; do [ -f "$f" ] || continue; [ -n "${MAIN[$(basename "$f")]:-}" ] && continue; extract "$f" "$OUT/test-classes"; done

# aapt (v1) does not know the res/navigation type (aapt2-only): stage the app res with
# navigation*/ moved to xml*/ and @navigation/ refs rewritten; R.navigation is re-added below.
STAGE=$OUT/res-app; rm -rf "$STAGE"; cp -r "$BASE/src/main/res" "$STAGE"
NAVS=()
for d in "$STAGE"/navigation*; do
  [ -d "$d" ] || continue
  x="$STAGE/xml${d#$STAGE/navigation}"; mkdir -p "$x"
  for f in "$d"/*.xml; do NAVS+=("$(basename "$f" .xml)"); mv "$f" "$x/"; done
  rmdir "$d"
done
{ grep -rl '@navigation/' "$STAGE" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fix_res "$STAGE"

# resources: app first (highest priority), then every main-scope AAR that has res/
RES=(-S "$STAGE"); PKGS=()
for f in "$FILES"/main/*.aar; do
  [ -f "$f" ] || continue
  d=$UNP/$(basename "$f" .aar)
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
set +x
# re-add R.navigation (same ids as R.xml) so code can keep using R.navigation.<graph>
if [ ${#NAVS[@]} -gt 0 ]; then
  for r in $(find "$GEN" -name R.java); do
    NAVCLS=$(printf '%s\n' "${NAVS[@]}" | sort -u | awk -v RFILE="$r" '
      BEGIN { while ((getline l < RFILE) > 0) { if (l ~ /class xml/) inxml=1; else if (l ~ /class /) inxml=0;
              if (inxml && l ~ /public static (final )?int /) { n=l; sub(/.*int /,"",n); split(n,a,"="); v[a[1]]=l } } }
      { if ($1 in v) print v[$1] }')
    [ -n "$NAVCLS" ] && awk -v body="$NAVCLS" '/^public final class R \{/ { print; print "    public static final class navigation {"; print body; print "    }"; next } { print }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
  done
fi

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
android_resource_apk=$OUT/resources.ap_
PROPS
NAARS=$(ls "$FILES"/main/*.aar 2>/dev/null | wc -l)
# forget this build's AAR list (copy-dependencies re-copies; a changed version leaves no stale file)
rm -rf "$FILES"
echo "android-prepare: $NAARS main AARs, R packages: $PKG:$EXTRA"
