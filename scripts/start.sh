#!/usr/bin/env bash
# The start: builds the app, then launches its launcher activity under Robolectric with the API server
# stand-in running and prints the screen it lands on (and target/start.png). Commands on standard input
# walk the app further (see README). BUILD_DIR picks another build folder than target.
set -euo pipefail
cd "$(dirname "$0")/.."
B=${BUILD_DIR:-$PWD/target}
mvn -B -q test-compile dependency:build-classpath -Dbuild.dir="$B" -Dmdep.includeScope=test -Dmdep.outputFile="$B/test-classpath.txt" >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" \
  -cp "$B/test-classes:$B/classes:$(cat "$B/test-classpath.txt")" com.lordalia.doc.AppStart
