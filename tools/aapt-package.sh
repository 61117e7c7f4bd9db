#!/usr/bin/env bash
# Runs Debian's aapt (v1) over the app's res/ and the res/ of every unpacked AAR and writes
#  - R.java for the app package and for every AAR package with resources -> <build>/generated-sources/r
#    (the AAR ones as aapt --extra-packages would write them, cut down to the symbols of the AAR's R.txt)
#  - the compiled resource APK that Robolectric loads (android_resource_apk) -> <build>/resources.ap_
# usage: aapt-package.sh <app basedir> <app build dir> <unpacked AARs dir> [framework-res.apk]
set -euo pipefail
base=$1
build=$2
aars=$3
framework=${4:-/usr/share/android-framework-res/framework-res.apk}
gen=$build/generated-sources/r
# AAR packages whose res/ must not be given to aapt (space separated), e.g. EXCLUDE_RES="a.b c.d"
EXCLUDE_RES=${EXCLUDE_RES:-}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. aapt v1 predates the "navigation" resource type and rejects forward @id references:
#    it gets a copy of src/main/res with navigation*/ renamed xml*/, @navigation/ -> @xml/,
#    ="@id/ -> ="@+id/ (R.navigation is added back to R.java below)
appres=$build/res-app
rm -rf "$appres"; mkdir -p "$appres"
cp -R "$base/src/main/res/." "$appres/"
nav_names=()
for d in "$appres"/navigation*; do
  [ -d "$d" ] || continue
  q=${d##*/navigation}
  mkdir -p "$appres/xml$q"
  for f in "$d"/*.xml; do nav_names+=("$(basename "$f" .xml)"); mv "$f" "$appres/xml$q/"; done
  rmdir "$d"
done
{ grep -rlZ '@navigation/' "$appres" || true; } | xargs -0 -r sed -i 's#@navigation/#@xml/#g'
{ grep -rlZ --include='*.xml' --exclude-dir='values*' '="@id/' "$appres" || true; } | xargs -0 -r sed -i 's#="@id/#="@+id/#g'

# 2. one -S per AAR res/ (app first: the first -S wins); each AAR's package and R.txt
res_args=(-S "$appres")
pkgs=()
declare -A rtxt
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$pkg" ] || continue
  skip=""
  for x in $EXCLUDE_RES; do [ "$x" = "$pkg" ] && skip=1; done
  if [ -z "$skip" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkgs+=("$pkg")
  [ -f "$dir/R.txt" ] && rtxt["$pkg"]="$dir/R.txt"
done < <(find "$aars" -name AndroidManifest.xml | sort)
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
app_pkg=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')

# 3. aapt: the app's R.java (final ids) and the resource APK
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$gen" \
  -F "$build/resources.ap_"
app_r=$gen/${app_pkg//.//}/R.java

# 4. an R.java for every AAR package that has resources (what aapt --extra-packages would write,
#    but holding only the symbols listed in that AAR's R.txt, as AGP does; aapt v1 would put every
#    resource, with javadoc, into every package: ~2 MB each, slow to compile)
filter=$(dirname "$0")/r-filter.awk
nlib=0
for pkg in $(printf '%s\n' "${!rtxt[@]}" | sort -u); do
  [ "$pkg" = "$app_pkg" ] && continue
  [ -s "${rtxt[$pkg]}" ] || continue          # empty R.txt: no resources, no R class needed
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  sed "s/^package .*;/package $pkg;/" "$app_r" | awk -v strict=1 -f "$filter" "${rtxt[$pkg]}" - > "$out"
  nlib=$((nlib+1))
done
# AARs without an R.txt (none seen so far): full R, like --extra-packages
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$pkg" = "$app_pkg" ] && continue
  [ -n "${rtxt[$pkg]:-}" ] && continue
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  sed "s/^package .*;/package $pkg;/" "$app_r" | awk -v strict=0 -f "$filter" /dev/null - > "$out"
  nlib=$((nlib+1))
done
# the app's own R: comments dropped, and R.navigation.<name> = R.xml.<name>
awk -v strict=0 -f "$filter" /dev/null "$app_r" > "$app_r.tmp" && mv "$app_r.tmp" "$app_r"
if [ ${#nav_names[@]} -gt 0 ]; then
  block="    public static final class navigation {"$'\n'
  for n in "${nav_names[@]}"; do
    v=$(sed -n '/public static final class xml {/,/^    }/p' "$app_r" | grep -E "public static final int $n=" | head -1 | sed 's/.*=\(0x[0-9a-f]*\);.*/\1/')
    [ -n "$v" ] && block+="        public static final int $n=$v;"$'\n'
  done
  block+="    }"
  awk -v block="$block" '{ l[NR]=$0 } END { for (i=1;i<=NR;i++) { if (i==NR) print block; print l[i] } }' "$app_r" > "$app_r.tmp"
  mv "$app_r.tmp" "$app_r"
fi

echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R.java for $app_pkg and $nlib library packages; $build/resources.ap_"
