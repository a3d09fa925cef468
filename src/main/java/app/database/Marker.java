package app.database;

/**
 * This is purely a marker interface
 */
interface Marker
{
    
}
