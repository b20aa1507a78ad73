/*
 * Models one sports game: status, sport, teams, header, live and recap data, a summary list, a box
 * score and the winner. It is compared and hashed by value over all ten properties. Only winner is
 * non-null, and the primary constructor is private with no default for it. The private no-argument
 * constructor below is therefore the only way to create a game without passing arguments; it
 * leaves every nullable field null and sets winner to an empty string.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

@Suppress("unused")
class SportsGame private constructor(
    private val name: String? = null,
    var status: GameStatus? = null,
    var sport: String? = null,
    var teams: Teams? = null,
    var header: Header? = null,
    private val live: LiveRecap? = null,
    private val recap: LiveRecap? = null,
    private val summary: List<Any>? = null,
    private val box: BoxScore? = null,
    var winner: String
) : Serializable {
    /**
     * Kotlin adds a no-argument constructor by itself only when every primary parameter has a
     * default, and winner has none; this constructor supplies that form explicitly, with winner
     * set to "".
     */
    private constructor() : this(
        name = null,
        status = null,
        sport = null,
        teams = null,
        header = null,
        live = null,
        recap = null,
        summary = null,
        box = null,
        winner = ""
    )

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else (other is SportsGame && name == other.name && status == other.status
                && sport == other.sport && teams == other.teams && header == other.header
                && live == other.live && recap == other.recap && summary == other.summary
                && box == other.box && winner == other.winner)
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (sport?.hashCode() ?: 0)
        result = 31 * result + (teams?.hashCode() ?: 0)
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (live?.hashCode() ?: 0)
        result = 31 * result + (recap?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (box?.hashCode() ?: 0)
        // winner cannot be null, so its hash is taken directly instead of through the null-to-0
        // fallback used for the other nine fields.
        result = 31 * result + winner.hashCode()
        return result
    }

    override fun toString(): String {
        return "SportsGame(name=$name, status=$status," +
                " sport=$sport, teams=$teams, header=$header," +
                " live=$live, recap=$recap, summary=$summary, box=$box, winner=$winner)"
    }
}
