package lorlara.tresos.lib2.api.internal;

/**
 * Stand-in for the tresos platform's marker of API that is internal.
 */
public @interface Internal {
}
