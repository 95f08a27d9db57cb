// Stand-in for the push library's RequestDeduplicator: pending token requests by key.
package tokens;

import collect.KeyedMap;

public final class TokenRequests {
    public final Object pending = new KeyedMap();
}
