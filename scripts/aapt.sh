#!/usr/bin/env bash
# 1) unzips each AAR copied by maven-dependency-plugin into target/aar/x/<name>/,
# 2) explodes their classes.jar + libs/*.jar into target/classes (main) / target/test-classes (test),
# 3) runs Debian's aapt: R.java for the app + every AAR package, and target/resources.ap_.
# 4) copies the sources that build (src/main/java and stubs/java less build-excludes.txt) into target/src-main.
# usage: aapt.sh <basedir> <builddir>
set -euo pipefail
BASE=$1; OUT=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

explode() {  # $1 = dir with *.aar files, $2 = class output dir
  local src=$1 dest=$2 stamp=$1/.exploded
  mkdir -p "$dest"
  [ -f "$stamp" ] && [ -z "$(find "$src" -name '*.aar' -newer "$stamp")" ] && return 0
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    local x="${aar%.aar}"; rm -rf "$x"; mkdir -p "$x"
    (cd "$x" && jar xf "$aar")
    # AGP-written values XML that aapt1 rejects: <id name=.../> shorthand, and a format= on android: attrs
    [ -d "$x/res" ] && find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # androidx.core >= 1.7 uses android:lStar (API 31), which Debian's API 29 framework-res lacks
    [ -d "$x/res" ] && find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i '/lStar/d' {} +
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && jar xf "$j")
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"; touch "$stamp"
}
explode "$OUT/aar/main" "$OUT/classes"
explode "$OUT/aar/test" "$OUT/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")          # app res first = highest precedence
PKGS=()
for d in "$OUT"/aar/main/*/; do
  m="$d/AndroidManifest.xml"
  [ -f "$m" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")              # every AAR's code uses <its package>.R
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
done
# packages besides the app's whose R the code imports for the app's own resources
PKGS+=(com.jaltalin.linkus.libs com.jaltalin.linkus.im com.jaltalin.linkus.zxing com.jaltalin.linkus.widget
       com.tencent.bugly com.yxf.clippathlayout com.huawei.updatesdk)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$OUT/generated-sources/r" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$OUT/resources.ap_"
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs; R for: $EXTRA"

# the sources that build: every file of src/main/java and stubs/java but those listed in build-excludes.txt
SRC="$OUT/src-main"; rm -rf "$SRC"; mkdir -p "$SRC"
(cd "$BASE" && find src/main/java stubs/java -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null || true) | sort |
  grep -vxF -f <(grep -v '^#' "$BASE/build-excludes.txt" | sed '/^$/d'; echo '//none') | grep -v '/R\$[a-z]*\.java$' |
  while read -r f; do g=${f#src/main/java/}; g=${g#stubs/java/}; mkdir -p "$SRC/$(dirname "$g")"; cp "$BASE/$f" "$SRC/$g"; done
echo "sources: $(find "$SRC" -type f | wc -l) files"
