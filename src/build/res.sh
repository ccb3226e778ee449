#!/bin/sh
# Build step run by Maven (generate-sources): the text assets from quran-json, then R.java and the
# resource APK (target/app.ap_, which Robolectric loads) with Debian's aapt; the classes of the monitor AAR.
set -e
T=target
[ -d $T/npm/node_modules/quran-json ] || npm install --prefix $T/npm --no-save --no-audit --no-fund quran-json@3.1.2
mkdir -p $T/assets $T/gen
cp -r src/main/assets/. $T/assets/
node -e '
const fs = require("fs"), src = "target/npm/node_modules/quran-json/dist/chapters/";
for (const [dir, lang, key] of [["Data", "id", "text"], ["Translation/Indonesian", "id", "translation"],
    ["Translation/Urdu-Jalandri", "ur", "translation"]]) {
  fs.mkdirSync("target/assets/" + dir, { recursive: true });
  for (let n = 1; n <= 114; n++) {
    const lines = JSON.parse(fs.readFileSync(src + lang + "/" + n + ".json")).verses.map(v => v[key].replace(/\s*\n\s*/g, " "));
    fs.writeFileSync("target/assets/" + dir + "/" + n + ".txt", Buffer.from("\ufeff" + lines.join("\n"), "utf16le"));
  }
}'
(cd $T/monitor && jar xf monitor.aar classes.jar)
aapt package -f -m -J $T/gen -M src/main/AndroidManifest.xml -S src/main/res -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_
