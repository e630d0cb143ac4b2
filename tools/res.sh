#!/bin/sh
# Example, tried with Maven 3.8 + Debian's aapt: unpacks each AAR that maven-dependency-plugin
# copied to target/aar (copy-dependencies, includeTypes=aar): its classes.jar and libs/*.jar go
# into target/classes, its res/ is compiled with src/main/res into target/resources.ap_ (the
# resource table Robolectric reads), and R.java is generated for the app's package, each own
# package named in OWN, and every AAR's package.
set -e
cd "$(dirname "$0")/.."          # the project's root, if this script stands in a folder of it
OWN="com.ralsavex.uilib:com.ralsavex.base:com.ralsavex.login:com.ralsavex.module.live:com.ralsavex.module.neko:com.webank.facelight:com.dortefen.ralsavex.push"   # the own R packages that the code imports
S=""
P="$OWN"
for a in target/aar/*.aar; do
  d="${a%.aar}"
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d target/classes -x "META-INF/*" || [ $? -le 11 ]
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case "$p" in android.support.*) continue ;; esac   # support-library classes only: their res clash with AndroidX's
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -n "$p" ] && P="$P:$p"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$P" -F target/resources.ap_
