#!/usr/bin/env bash
# Runs the plug-in's own tests inside the assembled runtime (target/runtime): the test classes, a
# fragment of the plug-in (target/*-tests.jar), are run by JUnit from the test application
# org.draralio.rcp.tests in a new workspace, under Xvfb when there is no display.
set -euo pipefail
HERE=$(cd "$(dirname "$0")/.." && pwd)
T=$HERE/target
R=$T/runtime
W=$T/osgi-test
FRAGMENT=$(ls "$T"/*-tests.jar)
rm -rf "$W"
mkdir -p "$W/configuration" "$W/work"
sed -e "s|^osgi.bundles=.*|&,reference:file:$FRAGMENT|" -e "s|^eclipse.application=.*|eclipse.application=org.draralio.rcp.tests|" \
  "$R/configuration/config.ini" > "$W/configuration/config.ini"
# JUnit stays on the class path and the bundles reach it by boot delegation
CP=$R/launcher.jar:$(tr ':' '\n' < "$T/test-bundles.txt" | grep -E '/(junit-|opentest4j|apiguardian)' | paste -sd:)
X=()
[ -n "${DISPLAY:-}" ] || X=(xvfb-run -a -s "-screen 0 1280x900x24")
cd "$W/work"
"${X[@]}" java -Dosgi.parentClassloader=app \
  -Dorg.osgi.framework.bootdelegation=org.junit.*,org.opentest4j,org.opentest4j.*,org.apiguardian.* \
  -cp "$CP" org.eclipse.equinox.launcher.Main \
  -install "$R" -configuration "$W/configuration" -clean -consoleLog -nosplash \
  -application org.draralio.rcp.tests -data "$W/work/workspace"
