package me.belritra.centralcart.sdk.model
