#!/usr/bin/env bash
# The start: builds the app, then launches its launcher activity under Robolectric with the API server
# stand-in running and prints the screen it lands on (and target/start.png). Commands on standard input
# walk the app further (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.lordalia.doc.AppStart
