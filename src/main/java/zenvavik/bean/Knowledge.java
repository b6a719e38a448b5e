/*
 * Marker subtype of Article that adds no members, giving knowledge items their own type.
 */
package zenvavik.bean;

public class Knowledge extends Article {

}
