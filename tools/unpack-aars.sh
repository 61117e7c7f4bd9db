#!/usr/bin/env bash
# Unpacks every X.aar under <dir> (laid out by maven-dependency-plugin copy-dependencies with
# useRepositoryLayout) into X/ next to it, once, and rewrites the few resource constructs of
# newer AARs that Debian's aapt (v1) cannot read. usage: unpack-aars.sh <dir>
set -euo pipefail
dir=$1
[ -d "$dir" ] || exit 0

unpack() { # $1 = archive, $2 = dest dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# aapt v1 vs aapt2 syntax found in AARs:
#  - <id name="x"/> in values            -> <item type="id" name="x"/>
#  - <attr name="android:x" format="y"/> -> no format (aapt v1: "Attribute android:x has already been defined")
#  - @id/x used before @+id/x is declared (forward reference) -> @+id/x
sanitize_res() {
  local res=$1 f
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  { grep -rlZ --include='*.xml' --exclude-dir='values*' '="@id/' "$res" || true; } | xargs -0 -r sed -i 's#="@id/#="@+id/#g'
}

n=0
while IFS= read -r aar; do
  out=${aar%.aar}
  if [ ! -f "$out/.unpacked" ] || [ "$aar" -nt "$out/.unpacked" ]; then
    rm -rf "$out"
    unpack "$aar" "$out"
    sanitize_res "$out/res"
    touch "$out/.unpacked"
    n=$((n+1))
  fi
done < <(find "$dir" -name '*.aar')
echo "unpack-aars: $n AAR(s) unpacked under $dir"
