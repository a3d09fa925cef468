/*
 * Marker extending ElementFeature with no members of its own.
 */
package app.item;

import app.element.ElementFeature;

public interface WritableItem extends ElementFeature {

}
