package app.gallelio.coach.util

/**
 * Adds the items to the held list in place, or to a new list, then posts it as OK.
 */
operator fun <T> LiveResult<ArrayList<T>>.plusAssign(values: List<T>?)
    = postData((value ?.data ?: arrayListOf<T>()).also { if (values != null) it.addAll(values) })
