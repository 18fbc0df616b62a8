/*
 * Empty marker type; it declares no members and holds no state.
 */
package ai.wellara;

public final class WellaRaApp_ComponentTreeDeps {
}
