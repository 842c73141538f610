#!/bin/bash
# Starts the backend stand-in on 127.0.0.1 (port 8089, or the one given) until stopped.
set -e
cd "$(dirname "$0")/.."
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
exec java -cp target/test-classes:target/classes:$(cat target/cp.txt) stubs.backend.Backend "${1:-8089}"
