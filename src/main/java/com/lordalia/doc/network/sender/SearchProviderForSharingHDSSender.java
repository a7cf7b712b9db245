/*
 * Form that searches providers for HDS sharing; page is an int, size a string.
 */
package com.lordalia.doc.network.sender;

public class SearchProviderForSharingHDSSender extends BaseSender {
    public String search;
    public int page;
    public String size;
}
