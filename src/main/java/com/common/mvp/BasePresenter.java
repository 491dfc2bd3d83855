package com.common.mvp;

/**
 * The presenter side of a screen's contract.
 */
public interface BasePresenter {
}
