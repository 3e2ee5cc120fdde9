package com.melroria.family.model;

/**
 * Whether a self-made course is a favourite.
 */
public class CustomCurriculumFavorite {
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }
}
