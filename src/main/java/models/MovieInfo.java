/*
 * Carries eleven public, mutable String fields. The constructor stores them exactly as given,
 * without parsing or checks, so year, runTime and rating stay text and nulls stay null.
 */
package models;

/**
 * The info part of a get_vod_info answer.
 */
public class MovieInfo {
    public String tmdbId;
    public String name;
    public String image;
    public String year;
    public String runTime;
    public String trailerUrl;
    public String director;
    public String cast;
    public String plot;
    public String genre;
    public String rating;

    /**
     * These are eleven positional String parameters, so a swapped pair such as director and cast
     * compiles without error.
     */
    public MovieInfo(String tmdbId, String name, String image, String year, String runTime, String trailerUrl, String director, String cast, String plot, String genre, String rating) {
        this.tmdbId = tmdbId;
        this.name = name;
        this.image = image;
        this.year = year;
        this.runTime = runTime;
        this.trailerUrl = trailerUrl;
        this.director = director;
        this.cast = cast;
        this.plot = plot;
        this.genre = genre;
        this.rating = rating;
    }
}
