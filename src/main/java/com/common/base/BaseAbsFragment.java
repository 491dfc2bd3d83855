package com.common.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments reached through ARouterUtils.getFragment.
 */
public abstract class BaseAbsFragment extends Fragment {
}
