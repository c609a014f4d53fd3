package com.lorverix.company;

import roboguice.fragment.RoboFragment;

/**
 *
 * <p>ClassName: BaseFragment 
 *<p>
 */
public abstract class BaseFragment extends RoboFragment {
	 /**
     * when network is available show contents and something need network
     */
    protected abstract void networkAvailable();
    
    /**
     * when network is unavailable tip user
     */
    protected abstract void networkUnavailable();
}
