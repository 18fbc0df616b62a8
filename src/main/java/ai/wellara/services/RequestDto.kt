/*
 * Base class for request DTOs; premium is open so data subclasses can override it as constructor
 * properties.
 */
package ai.wellara.services

open class RequestDto(open val premium: Int)
