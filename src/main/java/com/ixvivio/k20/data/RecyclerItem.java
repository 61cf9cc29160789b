/*
 * Common list-item type: implementers expose genre ids, which may be null, and are Serializable.
 */
package com.ixvivio.k20.data;

import java.io.Serializable;
import java.util.List;

public interface RecyclerItem extends Serializable {
    List<Integer> getGenreIds();

}
