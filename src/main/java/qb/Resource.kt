package qb

/**
 * One state of a load: Loading, Success with its data, or Error with an HTTP status or a string
 * resource id.
 */
sealed class Resource<T> {
    class Loading<T> : Resource<T>()
    class Success<T>(val data: T) : Resource<T>()
    class Error<T>(val errorCode: Int) : Resource<T>()
}
