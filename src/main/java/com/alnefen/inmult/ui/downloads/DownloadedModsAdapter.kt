package com.alnefen.inmult.ui.downloads

import com.alnefen.inmult.ui.favorites.FavoritesAdapter

/** The downloaded mods, a row each, as [FavoritesAdapter] shows the favourites. */
typealias DownloadedModsAdapter = FavoritesAdapter
