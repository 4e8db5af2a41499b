#!/usr/bin/env bash
# Starts the program: builds it, starts the stand-in server and runs the app under Robolectric from
# its launcher activity, reading commands from stdin (see stubs/host/com/yixia/stub/Start.java).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile < /dev/null
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null >/dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  -Djdk.net.hosts.file=stubs/data/hosts -Djavax.net.ssl.trustStore=target/stub-trust.p12 -Djavax.net.ssl.trustStorePassword=changeit -Dstub.port="${STUB_PORT:-18080}" ${STUB_DATA:+-Dstub.data="$STUB_DATA"} \
  ${STUB_REFUSE:+-Dstub.refuse="$STUB_REFUSE"} ${STUB_NOTIFICATIONS:+-Dstub.notifications="$STUB_NOTIFICATIONS"} \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.yixia.stub.Start
