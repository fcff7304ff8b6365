package com.soldero.sdk9bpkpenabur.adapter;

/**
 * Only the type of NewsDetailFragment's unused adapter field.
 */
public class NewsDetailListAdapter {
}
