package com.lanbelia.app58_aat.data;

import java.util.ArrayList;

/**
 * Categories in the order they were read.
 */
public class JVideosCategorias extends ArrayList<JVideosCategoria>
{
}
