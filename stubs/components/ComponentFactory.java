// Stand-in for the push library's ComponentFactory.
package components;

import requests.RequestBuilder;

public interface ComponentFactory {
    Object create(RequestBuilder container);
}
