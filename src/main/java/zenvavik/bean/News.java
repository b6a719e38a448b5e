/*
 * Marker subtype of Article with no extra members, so news items carry their own type.
 */
package zenvavik.bean;

public class News extends Article {

}
