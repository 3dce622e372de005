/*
 * Declares no methods; it is only the parameter type of TvShowAdapter's constructor.
 */
package com.zenmedor.tvguide.fragment.view;

public interface ItemListener {
}
