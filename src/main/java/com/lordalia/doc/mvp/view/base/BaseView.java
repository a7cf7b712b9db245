package com.lordalia.doc.mvp.view.base;

/**
 * Base view
 */
public interface BaseView {
}
