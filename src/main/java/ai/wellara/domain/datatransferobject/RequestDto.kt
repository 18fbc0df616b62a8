/*
 * Open base for request payloads; subclasses override its premium Int value.
 */
package ai.wellara.domain.datatransferobject

open class RequestDto(open val premium: Int)
